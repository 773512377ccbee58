/*
 * Shows the home NewThemesUpdateDialog when run. The activity keeps a single instance in
 * homeDialog, created lazily with its button listener, and any dialog already added under the
 * class's simple-name tag is dismissed before the instance is shown again.
 */
package fonts.keyboard.fontboard.stylish.home

import base.BaseDialogFragment
import fonts.keyboard.fontboard.stylish.home.dialog.NewThemesUpdateDialog
import app.util2.EntityDbHelper

/**
 * Description: 显示 NewThemesUpdateDialog 弹窗
 */
class DialogRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // Reusing activity.homeDialog means the DialogButtonClickListener is attached only once,
        // when the dialog is first created.
        val dialogShow = activity.homeDialog
            ?: NewThemesUpdateDialog().also {
                activity.homeDialog = it
                it.listener = DialogButtonClickListener(activity)
            }
        val supportFragmentManager = activity.supportFragmentManager
        // 先关闭已存在的同名弹窗
        try {
            val fragment = supportFragmentManager.findFragmentByTag(NewThemesUpdateDialog::class.java.simpleName)
            if (fragment is BaseDialogFragment) {
                fragment.dismissSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialogShow.showDialog(supportFragmentManager)
        EntityDbHelper.decodeString("", "")
    }
}
