package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import fonts.keyboard.fontboard.stylish.R

/**
 * Row clicks of the open-source credits page: kind 0 opens the Apache License page, kind 1 the
 * privacy policy page.
 */
class OpenSourceClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, ApacheLicenseActivity::class.java))
            else -> PolicyCompatActivity.start(
                activity,
                activity.getString(R.string.privacy_policy),
                "",
                ContextCompat.getColor(activity, R.color.white)
            )
        }
    }
}
