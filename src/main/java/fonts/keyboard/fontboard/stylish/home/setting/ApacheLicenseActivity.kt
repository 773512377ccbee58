/*
 * Screen showing the Apache License layout. The back button finishes the activity, and the source
 * link button opens the license URL through LinkOpener. It plugs into BaseActivity by giving a
 * layout id and registering listeners. After the base creation, it runs ActivityHooks and then
 * ActivityDecorator on itself.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.os.Bundle
import android.view.View
import base.BaseActivity
import fonts.keyboard.fontboard.stylish.R
import hooks.ActivityHooks
import hooks.ActivityHooks as ActivityDecorator
import links.LinkOpener

class ApacheLicenseActivity: BaseActivity() {

    /**
     * Views are looked up lazily on first access, so they must not be touched before the layout
     * has been set.
     */
    private val backButton: View by lazy { findViewById<View>(R.id.back) }
    private val sourceLinkButton: View by lazy { findViewById<View>(R.id.source_link_button) }

    override fun getLayoutId(): Int {
        return R.layout.activity_apache_license
    }

    override fun initViews() {
    }

    override fun setListeners() {
        backButton.setOnClickListener { finish() }
        sourceLinkButton.setOnClickListener {
            LinkOpener.open(this@ApacheLicenseActivity, "https://www.apache.org/licenses/LICENSE-2.0")
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Both hooks run after super.onCreate, so they see an activity that the base class has already
     * set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHooks.onActivityCreated(this)
        ActivityDecorator.onActivityCreated(this)
    }
}
