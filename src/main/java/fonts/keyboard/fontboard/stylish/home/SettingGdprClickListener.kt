package fonts.keyboard.fontboard.stylish.home

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.handler.HandlerHolder
import A5.EntityDbHelper
import app.systembar.ConsentCache
import M5.BaseClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import kotlin.reflect.o_2

class SettingGdprClickListener(private val activity: SettingActivity) :
    BaseClickListener() {
    override fun onSafeClick(v: View) {
        o_2.L(
            activity,
            EntityDbHelper.decode("", ""),
            EntityDbHelper.decode("", "")
        )
        if (HandlerHolder.callback == null || !MyIabHelper.isAdsRemoved()) {
            val status = ConsentCache.getStatus(activity)
            if (status == 3 || status == 2) {
                activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
                ViewFinder.slideInRight(activity)
                return
            }
        }
        PolicyCompatActivity.start(
            activity,
            activity.getString(R.string.privacy_policy),
            EntityDbHelper.decode("", ""),
            ContextCompat.getColor(activity, R.color.white)
        )
        ViewFinder.slideInRight(activity)
    }
}
