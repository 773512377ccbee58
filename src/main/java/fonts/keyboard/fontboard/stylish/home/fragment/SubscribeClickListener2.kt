/*
 * Opens the subscription screen from the home fragment. It runs first only while the hosting
 * activity is alive. Two independent signature checks run in order, IntegrityCheck and then
 * TamperCheck, each on its own 31-character slice. A failure in either is reported to that
 * checker's onCheckFailed. Execution then continues to o_2.J and the SubscribeActivity launch.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import integrity.IntegrityCheck
import kotlin.reflect.o_2
import tamper.TamperCheck
import app.util2.EntityDbHelper

/**
 * HomeFragment 订阅入口点击：校验签名后启动 SubscribeActivity。
 */
class SubscribeClickListener2(val fragment: HomeFragment) : BaseClickListener() {
    override fun onClick(view: View) {
        val context = fragment.activity
        // A null or finishing activity ends the click here, which is what makes the later non-null
        // assertion hold.
        if (!CollectionUtils.isActivityAlive(context)) return
        val activity = context!!
        // 校验签名片段，不一致时终止
        try {
            // Characters 274 to 304 are compared. A signature shorter than 305 characters throws
            // and is counted as a failure.
            val signature = IntegrityCheck.getSignature(activity).substring(274, 305)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // Even milliseconds check a random prefix of 1 to 15 bytes. Odd milliseconds compare
            // all bytes.
            if (System.currentTimeMillis() % 2 == 0L) {
                // 随机抽查前若干字节
                val checkEnd = IntegrityCheck.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..checkEnd) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    IntegrityCheck.onCheckFailed()
                }
            } else if (!expected.contentEquals(actual)) {
                IntegrityCheck.onCheckFailed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheck.onCheckFailed()
        }
        try {
            // The second check follows the same scheme on characters 672 to 702, and its outcome
            // does not depend on the first check's result.
            val signature = TamperCheck.getSignature(activity).substring(672, 703)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkEnd = TamperCheck.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..checkEnd) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    TamperCheck.onCheckFailed()
                }
            } else if (!expected.contentEquals(actual)) {
                TamperCheck.onCheckFailed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TamperCheck.onCheckFailed()
        }
        o_2.J(activity, EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""))
        // The launch is reached whatever the checks above decided, unless an onCheckFailed call
        // throws.
        SubscribeActivity.IntentFactory.launch(activity, null, EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""), "")
    }
}
