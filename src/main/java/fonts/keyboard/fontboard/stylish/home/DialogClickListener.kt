package fonts.keyboard.fontboard.stylish.home

import android.view.View
import androidx.core.content.ContextCompat
import A5.EntityDbHelper
import M5.ViewHolderBase
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity
import kotlin.reflect.o_2

class DialogClickListener(private val target: ViewHolderBase, private val mode: Int)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = target as PrivacyPolicyActivity
                PolicyCompatActivity.start(
                    activity,
                    activity.getString(R.string.privacy_policy),
                    EntityDbHelper.decode("", ""),
                    ContextCompat.getColor(activity, R.color.white)
                )
            }
            else -> {
                val activity = target as SetupKeyboardReminderActivity
                o_2.J(
                    activity,
                    EntityDbHelper.decode("", ""),
                    EntityDbHelper.decode("", ""),
                    EntityDbHelper.decode("", "")
                )
                activity.finish()
            }
        }
    }
}
