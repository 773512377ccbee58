/*
 * Shows the privacy policy screen and closes it on the back key. When the activity is recreated
 * from saved state, onCreate posts a RestoreCallback to the shared main handler, but only if a
 * package-specific preferences file holds entries. It then compares a slice of the app's signing
 * certificate with an expected byte string and calls SignatureCheck.fail on a mismatch or on any
 * exception. Finally it initialises ConsentCache.
 */
package fonts.keyboard.fontboard.stylish.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.base.ViewHolderBase
import app.handler.HandlerHolder
import app.restore.RestoreCallback
import app.signature.SignatureCheck
import app.systembar.ConsentCache
import fonts.keyboard.fontboard.stylish.R
import kotlin.jvm.internal.Ref

class PrivacyPolicyActivity : ViewHolderBase() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_policy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore work runs only when the activity is recreated; a fresh launch has null state and
        // skips it.
        if (savedInstanceState != null) {
            val holder = Ref.ObjectRef<Any?>()
            val callback = RestoreCallback(0, holder, this)
            val preferences = getSharedPreferences(packageName + "_preferences_" + HandlerHolder.preferencesSuffix, MODE_PRIVATE)
            // An empty or missing preferences file posts nothing, so the callback never runs in
            // that case.
            if (preferences.all.isNotEmpty()) {
                HandlerHolder.mainHandler.post(callback)
            }
        }
        // Compares part of the signing certificate, either a random-length prefix or the whole part
        try {
            // The slice is 31 characters, from 588 up to 619; a shorter signature string throws,
            // and the catch below also calls fail.
            val signature = SignatureCheck.getSignature(this).substring(588, 619)
            val actual = signature.toByteArray()
            val expected = "1307416e64726f69643110300e06035".toByteArray()
            // The parity of the current millisecond picks the mode. Example: on an even
            // millisecond with 31 actual bytes, end is drawn from 0 to 14, and 0..end is
            // inclusive, so 1 to 15 leading bytes are compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureCheck.random.nextInt(0, actual.size / 2)
                var matched = true
                for (index in 0..end) {
                    if (actual[index] != expected[index]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureCheck.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
        // This runs on every creation, whether or not there is saved state.
        ConsentCache.init(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here and closes the activity; any other key gets the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun initViews() {}

    override fun bindClickListeners() {
        findViewById<View>(R.id.mid_back_bg).setOnClickListener(PrivacyPolicyClickListener(this, 0))
        findViewById<View>(R.id.rl_personal_data).setOnClickListener(DialogClickListener(this, 0))
        findViewById<View>(R.id.rl_personalized_ads).setOnClickListener(PrivacyPolicyClickListener(this, 1))
    }
}
