/*
 * Shows an open-source credits screen whose three rows get click listeners in setupViews. The
 * license and privacy rows share OpenSourceClickListener, told apart by the numbers 0 and 1, while
 * the GitHub row uses SharedClickListener with code 19.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import actions.SharedClickListener
import android.os.Bundle
import android.view.View
import base.BaseActivity
import hooks.ActivityHooks as CreditsExtra
import hooks.ActivityHooks as CreditsHook
import fonts.keyboard.fontboard.stylish.R

open class OpenSourceCreditsActivity : BaseActivity() {
    private val licenseRow: View by lazy { findViewById(R.id.rowLicense) }
    private val githubRow: View by lazy { findViewById(R.id.rowGithub) }
    private val privacyRow: View by lazy { findViewById(R.id.rowPrivacy) }

    final override fun getLayoutId(): Int = 2131623980

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both aliases name ActivityHooks, so onActivityCreated runs twice here.
        CreditsHook.onActivityCreated(this)
        CreditsExtra.onActivityCreated(this)
    }

    final override fun setupViews() {
        licenseRow.setOnClickListener(
            OpenSourceClickListener(
                this,
                0,
            )
        )

        githubRow.setOnClickListener(
            SharedClickListener(
                this,
                19,
            )
        )

        privacyRow.setOnClickListener(
            OpenSourceClickListener(
                this,
                1,
            )
        )
    }

    /**
     * This screen has no defaults to set up.
     */
    final override fun setupDefaults() = Unit
}
