/*
 * Stand-in for the maker's policy-page activity (library ltd.sd.common.core, not served): a page
 * with a toolbar (R.id.toolbar) and a WebView (R.id.ad_consent_webview) that shows the policy
 * address handed in the intent. The app's extra keys are hidden strings, so the page takes the
 * first extra that holds a web address; the bar colour handed in does not arrive either, so the bar
 * is a light grey placeholder. Its up arrow closes the page, as Back does.
 */
package ltd.sd.common.core.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import fonts.keyboard.fontboard.stylish.R

open class PolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
        findViewById<WebView>(R.id.ad_consent_webview).post { runDeferred(this) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<View>(R.id.toolbar).setBackgroundColor(Color.LTGRAY)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /** The address handed in the intent, or null. */
    fun policyUrl(): String? {
        val extras = intent?.extras ?: return null
        return extras.keySet().asSequence()
            .mapNotNull { extras.get(it) as? String }
            .firstOrNull { it.startsWith("http://") || it.startsWith("https://") }
    }

    companion object {
        /** Loads the policy address once the page is laid out. */
        @JvmStatic
        fun runDeferred(activity: PolicyActivity) {
            val url = activity.policyUrl() ?: return
            activity.findViewById<WebView>(R.id.ad_consent_webview)?.loadUrl(url)
        }
    }
}
