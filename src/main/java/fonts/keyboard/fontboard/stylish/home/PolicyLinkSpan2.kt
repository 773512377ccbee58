package fonts.keyboard.fontboard.stylish.home

import android.text.style.ClickableSpan
import android.view.View

import compat.ColorCompat
import data.EntityDbHelper
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity

class PolicyLinkSpan2(val dialog: SetupKeyboardDialog, val url: String):
    ClickableSpan() {

    override fun onClick(view: View) {
        try {
            dialog.activity?.let {
                PolicyCompatActivity.start(it, url, EntityDbHelper.decode("", ""), ColorCompat.getColor(it, R.color.white))
            }
        } catch (e: Exception) { }
    }
}
