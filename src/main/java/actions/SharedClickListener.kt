package actions

import android.app.Activity
import android.view.View
import fonts.keyboard.fontboard.stylish.R
import links.LinkOpener

/**
 * A click listener shared by several pages (bodies picked by kind). Kind 19: the credits page's
 * source row opens the source address (R.string.open_source_url) in the browser.
 */
class SharedClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            19 -> LinkOpener.open(activity, activity.getString(R.string.open_source_url))
        }
    }
}
