/*
 * Shows the privacy policy in PolicyActivity's web view, with a black-on-white toolbar and
 * edge-to-edge system bars. The Launcher companion builds the launching Intent. The Intent holds a
 * policy URL with a lang query taken from the current locale, plus a color, subtitle, title and a
 * false flag. start then launches the activity and logs a message through RemoteSettings. onCreate
 * reads the color extra back as the action bar background, defaulting to black when it is absent.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.google.android.material.appbar.MaterialToolbar
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.RemoteSettings
import fonts.keyboard.fontboard.stylish.common.utils.applyEdgeToEdge
import ltd.sd.common.core.activity.PolicyActivity
import app.util2.EntityDbHelper

class PolicyCompatActivity : PolicyActivity() {

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Below API 26 the navigation bar cannot draw dark icons. The dark scrim given to
        // SystemBarStyle.light is then dark gray, so its light icons stay readable. From API 26
        // on, nightNo is transparent.
        val nightNo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Color.DKGRAY
        } else {
            Color.TRANSPARENT
        }
        enableEdgeToEdge(
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.light(Color.TRANSPARENT, nightNo)
        )

        applyEdgeToEdge(true, false)

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar's icon and title are tinted black to match the light system bar style set in
        // onAttachedToWindow.
        val toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIconTint(getColor(R.color.black))
        toolbar.setTitleTextColor(getColor(R.color.black))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(
            ColorDrawable(
                intent.getIntExtra(
                    EntityDbHelper.decodeString("", ""),
                    Color.BLACK
                )
            )
        )
        val webView: WebView = findViewById(R.id.ad_consent_webview)
        webView.setBackgroundColor(getColor(R.color.white))
    }

    companion object Launcher {
        /**
         * The lang query uses language_country when the country is set, and the language alone
         * otherwise. For example, en/US gives "?lang=en_US" and fr with an empty country gives
         * "?lang=fr". With a null locale or an empty language, no query is added.
         */
        fun start(context: Context, title: String, subtitle: String, color: Int) {
            val intent = Intent(context, PolicyCompatActivity::class.java)
            intent.putExtra(
                EntityDbHelper.decodeString("", ""),
                "https://policy.example/privacypolicy.html" + run {
                    val l = context.resources.configuration.locale
                    val lang = l?.language
                    val param =
                        if (l != null && !(lang.isNullOrEmpty())) l.country.let {
                            "?lang=" + (if (!TextUtils.isEmpty(it)) "$lang" + "_" + it else lang)
                        } else ""
                    param
                }
            )
            intent.putExtra(EntityDbHelper.decodeString("", ""), color)
            intent.putExtra(EntityDbHelper.decodeString("", ""), subtitle)
            intent.putExtra(EntityDbHelper.decodeString("", ""), title)
            intent.putExtra(EntityDbHelper.decodeString("", ""), false)
            context.startActivity(intent)


            // This message is logged only after startActivity has been called.
            RemoteSettings.getInstance().logCrashlyticsMessage(EntityDbHelper.decodeString("", ""))
        }
    }
}
