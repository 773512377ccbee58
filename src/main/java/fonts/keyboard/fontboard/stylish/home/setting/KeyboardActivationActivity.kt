/*
 * Shows a screen that asks the user to activate the keyboard and reports whether it is already
 * enabled and default. initViews registers a broadcast receiver, fills the title and message
 * texts, calls updateStatus and wires the two buttons. Each matching broadcast refreshes the
 * status while the activity is alive. onDestroy unregisters the receiver that initViews stored in
 * activationReceiver.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import adtracking.AdTracker
import app.base.BaseActivity
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import java.util.Locale
import tracking.ScreenTracker
import app.util2.EntityDbHelper

class KeyboardActivationActivity : BaseActivity() {

    /**
     * The views are looked up lazily, so they can only be touched after the base class has set the
     * content view.
     */
    private val enableButton: View by lazy { findViewById(R.id.btn_enable) }
    private val titleText: TextView by lazy { findViewById(R.id.txt_title1) }
    private val messageText: TextView by lazy { findViewById(R.id.txt_message) }
    private val openSettingsButton: TextView by lazy { findViewById(R.id.btn_open) }
    private val statusText: TextView by lazy { findViewById(R.id.txt_status) }
    /**
     * Holds the receiver registered in initViews so that onDestroy can unregister that same
     * instance. It stays null if creating the receiver failed.
     */
    private var activationReceiver: ActivationReceiver? = null

    override fun setupViews() = Unit

    override fun getLayoutResId(): Int = R.layout.activity_keyboard_activation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenTracker.init(this)
        AdTracker.init(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val receiver = activationReceiver
        if (receiver != null) {
            try {
                // Unregistering can throw if registration never completed. The exception is
                // swallowed so destroy always finishes, and the field is cleared either way.
                unregisterReceiver(receiver)
            } catch (e: Exception) {
                e.message
            }
            activationReceiver = null
        }
    }

    override fun initViews() {
        try {
            val receiver = ActivationReceiver()
            activationReceiver = receiver
            val activationFilter = IntentFilter().apply {
                addAction(EntityDbHelper.decodeString("", ""))
            }
            // From Android 13 on, registration goes through ExportedReceivers.register. Older
            // versions use the plain registerReceiver call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                com.google.android.gms.internal.ads.ExportedReceivers.register(this, receiver, activationFilter)
            } else {
                registerReceiver(receiver, activationFilter)
            }
        } catch (e: Exception) {
            e.message
        }

        // Both prefixes start from one pair of decoded values. They are replaced by a second pair
        // when the lowercased locale language equals any of the literals tested below.
        var strIdPrefixTitle = EntityDbHelper.decodeString("", "")
        var strIdPrefixMessage = EntityDbHelper.decodeString("", "")
        val localeStr = LocaleUtils.getLocaleOrDefault(this).language.lowercase(Locale.getDefault())
        if (localeStr == "" || localeStr == "" || localeStr == "" || localeStr == "" || localeStr == "") {
            strIdPrefixTitle = EntityDbHelper.decodeString("", "")
            strIdPrefixMessage = EntityDbHelper.decodeString("", "")
        }
        // Each final text is the chosen prefix followed by the formatted string resource, with the
        // app name inserted as its argument.
        titleText.text = strIdPrefixTitle + getString(
            R.string.text_activation_title, getString(R.string.app_name)
        )
        messageText.text = strIdPrefixMessage + getString(
            R.string.text_activation_desc, getString(R.string.app_name)
        )

        // The status is shown once at startup. After that it changes only when the receiver fires.
        updateStatus()

        enableButton.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                openGuide()
            }
        })
        openSettingsButton.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(view: View) {
                SetupKeyboardActivity.launch(this@KeyboardActivationActivity)
            }
        })
    }

    /**
     * When the IME is both enabled and default, the open-settings button is disabled and the
     * status text appears. Otherwise the button is enabled and the status text is removed from
     * layout.
     */
    fun updateStatus() {
        val enabled = ActivityUtils.isImeEnabledAndDefault(this)
        openSettingsButton.isEnabled = !enabled
        statusText.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private inner class ActivationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is checked against a decoded string, and the activity must still be
            // alive. This keeps a late broadcast from touching views of a finishing screen.
            if (EntityDbHelper.decodeString("", "") == intent.action && CollectionUtils.isActivityAlive(this@KeyboardActivationActivity)) {
                updateStatus()
            }
        }
    }

    companion object {
        /**
         * REQUEST_CODE is zero and is not read anywhere in this class.
         */
        private const val REQUEST_CODE = 0

        /** Read (and ignored) by the screen's view providers before they look a view up. */
        @JvmField
        var initMarker = 0
    }
}
