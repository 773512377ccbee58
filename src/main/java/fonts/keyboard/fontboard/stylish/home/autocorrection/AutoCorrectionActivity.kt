/*
 * Settings screen with one switch that turns suggestions on or off, plus a feedback entry and back
 * buttons. The BaseActivity lifecycle drives it: getLayoutId supplies the layout, initViews binds
 * the views into lateinit fields, and initContent then picks the compact or centered header and
 * wires the listeners, so initContent must run after initViews. The switch starts from
 * ClipboardSettings.isShowSuggestions on the default preferences, and each change is written under
 * show_suggestions and mirrored into SuggestionManager's ClipboardSettings. onResume and onPause
 * report page entry and exit to a lazily created AppSession, and onActivityResult shows a success
 * sheet when feedback returns.
 */
package fonts.keyboard.fontboard.stylish.home.autocorrection

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.lifecycle.U_2
import app.base.BaseActivity
import app.base.BaseClickListener
import com.google.android.lib.core.log.file.FileLog
import app.ads.loader.ActionClickDispatcher
import app.ads.loader.ViewClickDispatcher
import app.feedback.dialog.FeedbackBottomSheet
import fonts.keyboard.fontboard.stylish.R
import kotlin.reflect.o_2
import albedor.AppSession
import integrity.IntegrityCheck as SecurityChecker
import suggestion.ClipboardSettings
import suggestion.SuggestionManager
import theme.ThemeHelper
import util.StringHelper

open class AutoCorrectionActivity : BaseActivity() {
    lateinit var feedbackTextView: View
    lateinit var correctionSwitch: SwitchCompat
    lateinit var correctionBackground: View

    lateinit var titleView: TextView // Top-left title for normal screen
    lateinit var midTitleView: TextView // Center title for lower screen
    lateinit var backImage: View // Back button for normal screen
    lateinit var midBackImage: View // Center back button for lower screen
    lateinit var midBackBackground: View // Center back button background for lower screen
    /**
     * Filled lazily with the default SharedPreferences by initContent or the switch listener; if
     * that lookup throws, it stays null and switch changes are then not saved.
     */
    var preferences: SharedPreferences? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_correction_layout
    }

    override fun initViews() {
        feedbackTextView = findViewById(R.id.auto_correction_feedback_tv) // Feedback
        correctionSwitch = findViewById<SwitchCompat>(R.id.auto_correction_switch)
        correctionBackground = findViewById(R.id.setting_correction_bg)
        titleView = findViewById(R.id.title) // Top-left title for normal screen
        midTitleView = findViewById(R.id.mid_title) // Center title for lower screen
        backImage = findViewById(R.id.back_img) // Back button for normal screen
        midBackImage = findViewById(R.id.mid_back_img) // Center back button for lower screen
        midBackBackground =
            findViewById(R.id.mid_back_bg) // Center back button background for lower screen
    }

    override fun initContent() {
        // Exactly one of the two header sets is visible, and each set has a tappable back target:
        // backImage in the compact layout and midBackBackground in the centered one.
        if (isCompact) {
            // Show normal screen elements (top-left title and back button)
            titleView.setVisibility(View.VISIBLE)
            backImage.setVisibility(View.VISIBLE)
            // Hide center screen elements
            midTitleView.setVisibility(View.GONE)
            midBackImage.setVisibility(View.GONE)
            midBackBackground.setVisibility(View.GONE)
        } else {
            // Show center screen elements (center title and back button)
            titleView.setVisibility(View.GONE)
            backImage.setVisibility(View.GONE)
            midTitleView.setVisibility(View.VISIBLE)
            midBackImage.setVisibility(View.VISIBLE)
            midBackBackground.setVisibility(View.VISIBLE)
        }

        // Exceptions are swallowed so the screen still opens; the field then stays null and null
        // is passed on to isShowSuggestions.
        try {
            if (this.preferences == null) {
                this.preferences = PreferenceManager.getDefaultSharedPreferences(this)
            }
        } catch (ignored: Exception) {
        }

        val preferences: SharedPreferences? = this.preferences

        var showSuggestions = ClipboardSettings.isShowSuggestions(preferences)

        // The initial state is set before the checked-change listener is attached below, so this
        // call does not log or save anything.
        correctionSwitch.setChecked(showSuggestions)

        // 绑定事件
        feedbackTextView.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View) {
                o_2.L(this@AutoCorrectionActivity, 
                    StringHelper.decode("", ""), StringHelper.decode("", ""))
                U_2.c0(this@AutoCorrectionActivity)
            }
        })
        // 绑定事件
        correctionSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            o_2.L(
                this@AutoCorrectionActivity,
                StringHelper.decode("", ""),
                StringHelper.decode("", "") + isChecked
            )
            FileLog.e(StringHelper.decode("", "") + isChecked)
            // Repeats the lazy lookup from initContent because the field is still null if the
            // earlier attempt failed.
            try {
                if (this@AutoCorrectionActivity.preferences == null) {
                    this@AutoCorrectionActivity.preferences =
                        PreferenceManager.getDefaultSharedPreferences(this@AutoCorrectionActivity)
                }
            } catch (ignored: Exception) {
            }
            val preferences: SharedPreferences? =
                this@AutoCorrectionActivity.preferences
            val suggestionManager: SuggestionManager =
                SuggestionManager.instance
            // Without preferences, nothing changes, not even the in-memory ClipboardSettings.
            // Otherwise the live settings object is updated first, if SuggestionManager has one,
            // and the value is then persisted asynchronously by apply().
            if (preferences != null) {
                val clipboardSettings: ClipboardSettings? =
                    suggestionManager.clipboardSettings
                if (clipboardSettings != null) {
                    clipboardSettings.showSuggestions = isChecked
                }
                preferences.edit().putBoolean("show_suggestions", isChecked).apply()
            }
        }

        // Set the listener for back button (for normal screen)
        backImage.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View) {
                // Uses the same handler as midBackBackground below, so both header layouts behave
                // alike.
                openFeedback()
            }
        })

        // Set the listener for back button in mid screen
        midBackBackground.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View) {
                openFeedback()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Creates the shared AppSession on first use and then records this page as entered;
        // onPause pairs this with leaveCurrentPage.
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        val session = AppSession.instance
        session!!.enterPage(StringHelper.decode("", ""))
    }

    override fun onPause() {
        super.onPause()
        // Uses the same lazy creation as onResume, so leaveCurrentPage is never called on a null
        // session.
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        val session = AppSession.instance
        session!!.leaveCurrentPage()
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        val g = feedbackTextView
        if (g != null) {
            // The work is delayed by 300 ms and skipped if the activity is finishing by then, so
            // the sheet never opens over a closing screen.
            g.postDelayed(Runnable {
                if (isFinishing()) {
                    return@Runnable
                }

                val requestCode = i
                val resultCode = i2

                // Only request code 601 together with FeedbackActivity.RESULT_CODE shows the
                // success sheet; for example, 601 with any other result code does nothing.
                if (requestCode == 601 && resultCode == FeedbackActivity.RESULT_CODE) {
                    val successDialog = FeedbackBottomSheet(
                        this@AutoCorrectionActivity, FeedbackActivity.dialogTheme
                    )
                    successDialog.setCancelable(true)
                    successDialog.setContentView(R.layout.fb_layout_dialog_success)

                    val topClickView = successDialog.findViewById<View>(R.id.top_click_view)
                    // findViewById on the dialog can return null, so each dispatcher is attached
                    // only when its view is found in the layout.
                    if (topClickView != null) {
                        topClickView.setOnClickListener(ViewClickDispatcher(successDialog, 20))
                    }

                    val okButton = successDialog.findViewById<View>(R.id.bt_ok)
                    if (okButton != null) {
                        okButton.setOnClickListener(ActionClickDispatcher(successDialog, 20))
                    }

                    successDialog.show()
                }
            }, 300L)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ThemeHelper.applyTheme(this)

        // Compares a part of the signature against the expected bytes; any mismatch ends in fail()
        try {
            val sig = SecurityChecker.readSignature(this).substring(2481, 2512); val expected = ""
            val b1 = sig.toByteArray(); val b2 = expected.toByteArray()
            var rslt = 1 shl 27
            // On even millisecond timestamps, only bytes 0 through n are compared, with n random
            // and below half the byte length; on odd timestamps, the whole arrays must match. rslt
            // starts at 1 shl 27 and becomes 1 shl 4 at the first differing byte, so the xor is
            // nonzero only after a mismatch. Any exception, such as substring on a signature
            // shorter than 2512 characters, also ends in fail() and a thrown NullPointerException.
            if (System.currentTimeMillis() % 2 == 0L) {
                val n = SecurityChecker.random.nextInt(0, b1.size / 2)
                for (i in 0..n) if (b1[i] != b2[i]) { rslt = 1 shl 4; break }
                if ((rslt xor (1 shl 27)) != 0) { SecurityChecker.fail(); throw NullPointerException() }
            } else if (!b2.contentEquals(b1)) { SecurityChecker.fail(); throw NullPointerException() }
        } catch (e: Exception) { e.printStackTrace(); SecurityChecker.fail(); throw NullPointerException() }
    }

    companion object {
        const val NONE = 0
    }
}
