/*
 * Shows the settings screen. initViews looks up every row view, and initContent hides some rows
 * based on locale and the autocorrect state, then attaches click listeners that tell rows apart by
 * int codes. onResume refreshes the theme label and the visibility of the keyboard-order row, and
 * reports entering the page to the shared AppSession; onPause reports leaving it. onActivityResult
 * shows a feedback success sheet 300 ms after a matching result. onCreate applies ScreenSetup and
 * then runs a signing-certificate check that calls SignatureGuard.halt on a mismatch.
 */
package fonts.keyboard.fontboard.stylish.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.base.BaseActivity
import settings.AutoCorrectSettings
import app.feedback.FeedbackUtils
import app.feedback.dialog.FeedbackBottomSheet
import app.prefs.Analytics
import app.prefs.ThemeStore
import screen.ScreenSetup
import app.security2.SignatureGuard
import app.strings.DefaultStrings
import com.google.android.lib.core.EventLogger
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import albedor.AppSession
import albedor.AppSessionTracker

open class SettingActivity : BaseActivity() {

    override fun onPause() {
        super.onPause()
        // Creates the shared session on first use, so leaveCurrentPage always has an instance to
        // work on.
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        val session: AppSessionTracker = AppSession.instance!!
        // This pairs with enterPage in onResume, so each visible period is opened and closed.
        session.leaveCurrentPage()
    }

    override fun onResume() {
        super.onResume()
        val themeMode = ThemeStore.get().getThemeMode(this)
        // Theme modes 2 and 3 each get their own label. Any other value falls to the else label,
        // and the chosen label is formatted into the row text.
        keyboardOrderTv.text = getString(2132017431, when (themeMode) {
            2 -> getString(2132017645)
            3 -> getString(2132017224)
            else -> getString(2132017644)
        })
        // A single visibility value is applied to all four keyboard-order views, so they always
        // show or hide together.
        val isKeyBoardGone = if (LocaleUtils.isLanguage(this, "")) View.GONE else View.VISIBLE
        keyboardOrderBg.visibility = isKeyBoardGone
        keyboardOrderTv.visibility = isKeyBoardGone
        keyboardOrderIconBg.visibility = isKeyBoardGone
        keyboardOrderLine.visibility = isKeyBoardGone
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        val session: AppSessionTracker = AppSession.instance!!
        session.enterPage(DefaultStrings.getString("", ""))
        // On the first resume, initViews has just run refreshWidgetGuide, so it is skipped. Later
        // resumes recompute the badge.
        if (!isFirstResume) {
            refreshWidgetGuide()
        }
        isFirstResume = false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_new_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screen setup is applied before the certificate check.
        ScreenSetup.apply(this)
        // Compares part of the signing certificate, either a random-length prefix or the whole part
        try {
            // The slice is 31 characters, from 808 up to 839. Any exception, including a string
            // that is too short, goes to the catch and calls halt.
            val signature = SignatureGuard.getAppSignature(this).substring(808, 839)
            val actual = signature.toByteArray()
            val expected = "".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureGuard.random.nextInt(0, actual.size / 2)
                var matched = true
                for (index in 0..end) {
                    if (actual[index] != expected[index]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureGuard.halt()
                }
                // After the prefix check the even branch returns, so the full comparison below
                // runs only on an odd millisecond.
                return
            }
            if (!expected.contentEquals(actual)) {
                SignatureGuard.halt()
            }
            return
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.halt()
        }
    }

    override fun initViews() {
        closeBg = findViewById(R.id.close_bg)
        widgetGuideBg = findViewById(R.id.setting_widget_guide_bg)
        widgetNewTv = findViewById(R.id.setting_widget_new_tv)
        languageBg = findViewById(R.id.setting_language_bg)
        shareBg = findViewById(R.id.setting_share_bg)
        feedbackBg = findViewById(R.id.setting_feedback_bg)
        rateBg = findViewById(R.id.setting_rate_bg)
        versionTv = findViewById(R.id.version_tv)
        rateTv = findViewById(R.id.setting_rate_tv)
        feedbackLine = findViewById(R.id.setting_feedback_line)
        rateIconBg = findViewById(R.id.setting_rate_icon_bg)
        correctionBg = findViewById(R.id.setting_correction_bg)
        privacyBg = findViewById(R.id.setting_privacy_bg)
        keyboardOrderBg = findViewById(R.id.setting_keyboard_order_bg)
        keyboardHeightBg = findViewById(R.id.setting_keyboard_height_bg)
        keyboardOrderTv = findViewById(R.id.setting_keyboard_order_tv)
        keyboardOrderIconBg = findViewById(R.id.setting_keyboard_order_icon_bg)
        keyboardOrderLine = findViewById(R.id.setting_keyboard_order_line)
        correctionIconBg = findViewById(R.id.setting_correction_icon_bg)
        correctionTv = findViewById(R.id.setting_correction_tv)
        keyboardActivationGroup = findViewById(R.id.setting_keyboard_activation_group)
        keyboardActivationBg = findViewById(R.id.setting_keyboard_activation_bg)
        // The activation group is shown unconditionally here, whatever state the layout starts in.
        keyboardActivationGroup.visibility = View.VISIBLE
        widgetGuideGroup = findViewById(R.id.setting_widget_guide_group)
        offlineBg = findViewById(R.id.setting_offline_bg)
        // Sets the initial badge state. onResume handles it from the second resume on.
        refreshWidgetGuide()
    }

    override fun initContent() {
        EventLogger.b(this, DefaultStrings.getString("", ""), DefaultStrings.getString("", ""))
        val version = FeedbackUtils.getVersionLabel(this)
        versionTv.visibility = View.VISIBLE
        versionTv.text = version
        versionTv.setOnClickListener(NoOpClickListener())
        // Indonesian hides the rate row, its icon and the line next to the feedback row.
        if (LocaleUtils.isIndonesian(this)) {
            rateBg.visibility = View.GONE
            rateTv.visibility = View.GONE
            feedbackLine.visibility = View.GONE
            rateIconBg.visibility = View.GONE
        }
        // When autocorrect is enabled, the correction row and its icon and text are hidden.
        if (AutoCorrectSettings.AutoCorrectSettingsHolder.INSTANCE.isEnabled(this)) {
            correctionBg.visibility = View.GONE
            correctionIconBg.visibility = View.GONE
            correctionTv.visibility = View.GONE
        }

        // SettingItemClickListener uses codes 0 to 5 and SettingOptionClickListener uses 0 to 3.
        // The code tells each listener which row it serves, so a new row needs a code that
        // listener handles.
        closeBg.setOnClickListener(SettingItemClickListener(this, 2))
        widgetGuideBg.setOnClickListener(WidgetGuideCallback(this))
        languageBg.setOnClickListener(SettingItemClickListener(this, 3))
        shareBg.setOnClickListener(SettingOptionClickListener(this, 2))
        feedbackBg.setOnClickListener(SettingItemClickListener(this, 4))
        rateBg.setOnClickListener(SettingOptionClickListener(this, 3))
        correctionBg.setOnClickListener(SettingItemClickListener(this, 5))
        privacyBg.setOnClickListener(SettingGdprClickListener(this))
        keyboardOrderBg.setOnClickListener(SettingItemClickListener(this, 0))
        keyboardHeightBg.setOnClickListener(SettingOptionClickListener(this, 0))
        keyboardActivationBg.setOnClickListener(SettingItemClickListener(this, 1))
        offlineBg.setOnClickListener(SettingOptionClickListener(this, 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result can arrive before initViews has assigned feedbackBg. The check avoids touching
        // an uninitialised lateinit property.
        if (::feedbackBg.isInitialized) {
            // The dialog is built 300 ms later on the view's queue. Any exception while building
            // or showing it is caught and printed.
            feedbackBg.postDelayed({
                try {
                    // The sheet is shown only for request code 601 combined with
                    // FeedbackActivity.RESULT_CODE; any other result does nothing.
                    if (requestCode == 601 && resultCode == FeedbackActivity.RESULT_CODE) {
                        val dialog = FeedbackBottomSheet(this, FeedbackActivity.dialogTheme)
                        dialog.setCancelable(true)
                        dialog.setContentView(R.layout.fb_layout_dialog_success)
                        // Both the top click area and the OK button dismiss the sheet.
                        dialog.findViewById<View>(R.id.top_click_view)?.setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.findViewById<View>(R.id.bt_ok)?.setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 300)
        }
    }

    fun refreshWidgetGuide() {
        // The threshold is 43 for English and 45 otherwise, and it is passed to isInRange.
        val showWidgetGuide = if (LocaleUtils.isEnglish(this)) 43 else 45
        widgetGuideGroup.visibility = View.VISIBLE
        // The badge is hidden when the range check fails or the stored flag is true. It is shown
        // only when the check passes and the flag is false or unset.
        if (!with(ViewUtils) { showWidgetGuide.isInRange(this@SettingActivity) } || Analytics.getBooleanFlag(this, DefaultStrings.getString("", ""), false)) {
            widgetNewTv.visibility = View.GONE
        } else {
            widgetNewTv.visibility = View.VISIBLE
        }
    }

    lateinit var closeBg: View
    lateinit var feedbackBg: View
    lateinit var widgetGuideGroup: View
    lateinit var widgetGuideBg: View
    lateinit var widgetNewTv: TextView
    lateinit var languageBg: View
    lateinit var shareBg: View
    lateinit var rateBg: View
    lateinit var versionTv: TextView
    lateinit var rateTv: View
    lateinit var feedbackLine: View
    lateinit var rateIconBg: View
    lateinit var privacyBg: View
    lateinit var keyboardOrderBg: View
    lateinit var keyboardOrderTv: TextView
    lateinit var keyboardOrderIconBg: View
    lateinit var keyboardOrderLine: View
    lateinit var keyboardHeightBg: View
    lateinit var keyboardActivationGroup: View
    lateinit var keyboardActivationBg: View
    lateinit var correctionBg: View
    lateinit var correctionTv: View
    lateinit var correctionIconBg: View

    /**
     * Cleared at the end of the first onResume, so only that call skips refreshWidgetGuide.
     */
    var isFirstResume = true
    lateinit var offlineBg: View

    companion object {
        const val DEFAULT_FLAG = 0
        const val REQUEST_CODE = 0
    }
}
